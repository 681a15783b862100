package com.renvito.cheetahwallpaper.cloudedleopard.bigcats.wallpaper.offline.backgrounds.hdwallpapers;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the viewer: the photo, its title and its caption. Its state lives in the arguments,
 * so the pager restores it as it was.
 */
public class PhotoViewerFragment extends Fragment
{
	public static PhotoViewerFragment newInstance(String path, String title, String caption,
			boolean captionsVisible, ViewerSettings settings)
	{
		Bundle args = new Bundle();
		args.putString("path", path);
		args.putString("title", title);
		args.putString("caption", caption);
		args.putBoolean("captionsVisible", captionsVisible);
		args.putSerializable("settings", settings);
		PhotoViewerFragment fragment = new PhotoViewerFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		Bundle args = getArguments();
		View page = inflater.inflate(R.layout.photo_viewer_page, container, false);
		((TextView) page.findViewById(R.id.title)).setText(args.getString("title"));
		((TextView) page.findViewById(R.id.caption)).setText(args.getString("caption"));
		page.findViewById(R.id.caption_panel).setVisibility(args.getBoolean("captionsVisible") ? View.VISIBLE : View.GONE);

		ImageView photo = page.findViewById(R.id.photo);
		String path = args.getString("path");
		photo.setTag(path);
		ImageTarget target = new ImageTarget(photo, path);
		BitmapDrawable drawable = ImageLoader.getInstance(getActivity()).load(path, target);
		if (drawable != null)
			target.onLoaded(drawable);
		// A long press on the photo opens the activity's context menu.
		getActivity().registerForContextMenu(photo);
		return page;
	}

	/** Shows or hides the title and caption; a page without its view takes the state when it is built. */
	public void setCaptionsVisible(final boolean visible, boolean animate)
	{
		getArguments().putBoolean("captionsVisible", visible);
		if (getView() == null)
			return;
		final View panel = getView().findViewById(R.id.caption_panel);
		panel.animate().cancel();
		if (!animate) {
			panel.setAlpha(1f);
			panel.setVisibility(visible ? View.VISIBLE : View.GONE);
			return;
		}
		ViewerSettings settings = (ViewerSettings) getArguments().getSerializable("settings");
		panel.setVisibility(View.VISIBLE);
		panel.setAlpha(visible ? 0f : 1f);
		panel.animate().alpha(visible ? 1f : 0f).setDuration(settings.captionAnimationMillis)
				.withEndAction(new Runnable() {
					@Override
					public void run() {
						panel.setVisibility(visible ? View.VISIBLE : View.GONE);
						panel.setAlpha(1f);
					}
				});
	}
}
