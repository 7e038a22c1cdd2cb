package com.evvirix.main;

import android.os.Bundle;

public abstract class BackHandledFragment extends android.support.v4.a.r {
    protected BackHandledInterface backHandler;

    public abstract boolean handleBackPressed();

    @Override
    public void c(Bundle savedInstanceState) {
        super.c(savedInstanceState);

        if (!(c() instanceof BackHandledInterface)) {
            throw new ClassCastException("Hosting Activity must implement BackHandledInterface");
        } else {
            this.backHandler = (BackHandledInterface) c();
        }
    }

    @Override
    public void i() {
        super.i();
        this.backHandler.setSelectedFragment(this);
    }
    
}
