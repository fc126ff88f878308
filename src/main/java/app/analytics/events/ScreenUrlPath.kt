/*
 * Holds the Gemius script identifiers that Screen refers to. A null value, as for WEBVIEW, makes
 * trackScreenView skip the partial pageview.
 */
package app.analytics.events

enum class ScreenUrlPath(val value: String?) {
    START("Auua1uN8Y9.LPWGFdN62iLeOrsx82icsqHfWIDYayaH.u7"),
    COMMENTS("nLFFBExP.WA.IJPiVgCTS6cT38OsZTumosclbeetduX.i7"),
    WEBVIEW(null),
    ABOUT_APP("ApVLAuOZWFSVqh0puxX2qqcTP6OsZPrr2.81rmK8Tjr.s7"),
    SETTINGS_NOTIFICATION("pApTlROOZ7aebJvRPpGgz0qdzP6OsJPrromzPeD9rXm..N7"),
    INFO_NOTIFICATION("..DlRjvy7W4vi53B1qSH89U738LZODumvcafL7CDngn.p7"),
    DEFAULT("nLFFZExP.eAJj.PRriWr0acTfZWsZeOOQkQcPm7htIn.i7");
}
