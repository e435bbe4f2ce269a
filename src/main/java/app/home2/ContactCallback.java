package app.home2;

import app.dialog.RenewPopup;

public final class ContactCallback implements RenewPopup.RenewListener {

    public final UserFragment fragment;

    public ContactCallback(UserFragment fragment) {
        this.fragment = fragment;
    }
}
