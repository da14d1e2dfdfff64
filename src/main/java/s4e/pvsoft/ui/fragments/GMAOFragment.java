/*
 * Base fragment whose getTicketActivity casts the host activity to GMAOTicketActivity and caches
 * it, retrying while getActivity returns null.
 */
package s4e.pvsoft.ui.fragments;

import androidx.fragment.app.Fragment;

import s4e.pvsoft.ui.activities.GMAOTicketActivity;

public class GMAOFragment extends Fragment {

    private GMAOTicketActivity gmaoTicketActivity;

    public GMAOTicketActivity getTicketActivity() {
        if(this.gmaoTicketActivity == null){
            this.gmaoTicketActivity = (GMAOTicketActivity) getActivity();
        }
        return this.gmaoTicketActivity;
    }
}
