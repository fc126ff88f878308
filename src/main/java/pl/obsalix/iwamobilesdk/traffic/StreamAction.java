package pl.obsalix.iwamobilesdk.traffic;

/**
 * Player step a StreamMessage reports; sent under "Action" by its name. Only INIT carries the
 * title, origin and attachment id.
 */
public enum StreamAction {
    INIT,
    READY,
    STARTED,
    PLAY,
    SEEK,
    ENDED
}
