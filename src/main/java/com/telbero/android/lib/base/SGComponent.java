/*
 * A marker interface with no methods; implementing it adds no behaviour.
 */
package com.telbero.android.lib.base;

public interface SGComponent {
}
