/*
 * Dialog button listener that closes its dialog, whichever button was pressed.
 */
package app.dialog;

import android.content.DialogInterface;

public final class DismissOnClickListener
        implements DialogInterface.OnClickListener
{
    public DismissOnClickListener()
    {
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
