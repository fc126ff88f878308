/*
 * Base holding a transient identity, which Gson omits, for subclasses to render.
 */
package analytics.tracking.message;

public abstract class IdentityHolder {

    public transient Identifiers identity;

    public void setIdentity(Identifiers identity) {
        this.identity = identity;
    }

}
