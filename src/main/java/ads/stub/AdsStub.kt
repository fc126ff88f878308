/*
 * An empty open class with no members, open to extension.
 */
package ads.stub

internal open class AdsStub
