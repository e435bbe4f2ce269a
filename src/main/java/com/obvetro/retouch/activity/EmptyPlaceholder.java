/*
 * Declares an empty final class with no members; nothing in it runs.
 */
package com.obvetro.retouch.activity;

public final class EmptyPlaceholder {}
