/*
 * Completion listener that reloads its ChatListPage each time onComplete is called.
 */
package com.c3733.sdk.core.ui.floatview.view;

import com.c3733.sdk.core.page.OnCompleteListener;

final class ReloadOnCompleteListener implements OnCompleteListener {
    private ChatListPage owner;

    ReloadOnCompleteListener(ChatListPage owner) {
        this.owner = owner;
    }

    @Override
    public final void onComplete() {
        owner.reload();
    }
}
