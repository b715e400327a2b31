// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), which the project cannot take
// from a registry here: working replacement in plain Android code.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/**
 * A title that can say where its text lies, for indicators that wrap the text.
 */
public interface IMeasurablePagerTitleView extends IPagerTitleView {

    int getContentLeft();

    int getContentTop();

    int getContentRight();

    int getContentBottom();
}
