package com.norvarel.open.averse.listener;

/**
 * The answer of a privacy or teenager dialog: a button that goes on ({@code which}, e.g.
 * {@code DialogInterface.BUTTON_POSITIVE}), or a refusal.
 */
public interface ActionListener {

    void onClick(int which);

    void onCancel();
}
