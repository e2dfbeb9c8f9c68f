/*
 * QMExpressAd implements these callbacks and turns each one into a BaseAd state change or a call
 * to the game.
 */
package demo.adchannel.qm.interfaces;

/**
 * Callbacks of QMExpressADView.
 */
public interface QMNativeExpressADListener {
    void onNoAD();
    void onADLoaded();
    void onRenderSuccess();
    void onADExposure();
    void onADClicked();
}
