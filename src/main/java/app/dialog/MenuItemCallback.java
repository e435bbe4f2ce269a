/*
 * MenuAdapter listener that MenuDialog creates with itself as the owner, for item events.
 */
package app.dialog;

import app.editor.tabs.MenuAdapter;

public final class MenuItemCallback implements MenuAdapter.MenuListener
{
    public final MenuDialog owner;

    public MenuItemCallback(MenuDialog owner)
    {
        this.owner = owner;
    }
}
