/*
 * Stand-in for the outside ad service: the app's ads are not rebuilt here. It is a plain view
 * that says it is an ad, so that a screen with ads enabled shows where its ad would be.
 */
package ads;

import android.content.Context;
import android.widget.TextView;

public class AdView extends TextView
{
	public AdView(Context context, String placement)
	{
		super(context);
		setText("Ad (" + placement + ")");
	}
}
