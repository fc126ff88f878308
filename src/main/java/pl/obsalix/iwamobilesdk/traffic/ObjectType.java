package pl.obsalix.iwamobilesdk.traffic;

/**
 * Kind of object a page view shows; PageViewMessage sends its name under "Object_Type".
 */
public enum ObjectType {
    ARTICLE
}
