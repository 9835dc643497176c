/*
 * Callback interface whose single method receives an int position.
 */
package com.gallato.sharani.listeners;

public interface Listener {
    void onClick(int position);
}
