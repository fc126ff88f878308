package pl.obsalix.iwamobilesdk.traffic;

/**
 * Kind of stream a StreamMessage reports; sent under "Type" by its name.
 */
public enum StreamType {
    CONTENT
}
