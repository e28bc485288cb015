/*
 * Declares one shared integer constant, TKMsg, with the value 400.
 */
package com.velmelio.gsk_tk.util;

public interface TkKeys {
    int TKMsg = 400;
}
