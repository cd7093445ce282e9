/*
 * Opens one of two links from token-gate data in the browser when run, with the selector picking
 * which. Because it is Serializable, the action can only be serialized if its TokenGateData is
 * too.
 */
package app.callbacks.dispatch3;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.managers.AppUtil;
import com.syrino.android.features.web3.models.json.TokenGateData;

import java.io.Serializable;

public final class TokenGateLinkAction implements MNAction, Serializable {
    public final TokenGateData data;
    public final int selector;

    @Override
    public final void runThrows() {
        // 0 opens the token's external URL; any other value opens the Etherscan link.
        switch (this.selector) {
            case 0:
                AppUtil.launchBrowser(this.data.getTokenExternalUrl());
                break;
            default:
                AppUtil.launchBrowser(this.data.getEtherscanLink());
                break;
        }
    }

    public TokenGateLinkAction(TokenGateData tokenGateData, int i) {
        this.selector = i;
        this.data = tokenGateData;
    }
}
