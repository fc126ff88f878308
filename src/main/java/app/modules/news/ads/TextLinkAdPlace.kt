package app.modules.news.ads

/**
 * A text-link ad unit ("zobacz także"): only its unit id, since a text link has no box size.
 */
class TextLinkAdPlace(val unitId: String)
