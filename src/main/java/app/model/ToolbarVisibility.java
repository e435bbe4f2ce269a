/*
 * Three modes for when a toolbar is shown: always, on touch, or never.
 */
package app.model;

public enum ToolbarVisibility {
    SHOW_ALWAYS,
    SHOW_ON_TOUCH,
    NOT_SHOW
}
