/*
 * Base fragment that requires its hosting activity to implement BackHandledInterface, failing in
 * onCreate otherwise, and reports itself to that host on every start so the host knows the current
 * fragment; subclasses answer handleBackPressed.
 */
package com.evvirix.main;

import android.app.Fragment;
import android.os.Bundle;

public abstract class BackHandledFragment extends Fragment {
    protected BackHandledInterface backHandler;

    public abstract boolean handleBackPressed();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!(getActivity() instanceof BackHandledInterface)) {
            throw new ClassCastException("Hosting Activity must implement BackHandledInterface");
        } else {
            this.backHandler = (BackHandledInterface) getActivity();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        this.backHandler.setSelectedFragment(this);
    }
    
}
