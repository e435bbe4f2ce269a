/*
 * Serializable base for sample entries, holding an origin string that starts empty.
 */
package com.obvetro.retouch.sample;

import java.io.Serializable;

public abstract class Repaired implements Serializable {
   public String origin = "";
}
