/*
 * Renew listener given to the customer-service popup; it only keeps the owning fragment.
 */
package app.home2;

import app.dialog.RenewPopup;

public final class ContactCallback implements RenewPopup.RenewListener {

    public final UserFragment owner;

    public ContactCallback(UserFragment fragment) {
        this.owner = fragment;
    }
}
