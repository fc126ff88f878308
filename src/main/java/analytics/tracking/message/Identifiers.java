/*
 * Immutable pair of optional identifiers, made by setting the builder's public fields and calling
 * build; unset fields stay null.
 */
package analytics.tracking.message;

public class Identifiers {

    public final String idfa;
    public final String emailSha1;

    private Identifiers(IdentifiersBuilder builder) {
        this.idfa = builder.idfa;
        this.emailSha1 = builder.emailSha1;
    }

    public static class IdentifiersBuilder {

        public String idfa;
        public String emailSha1;

        public Identifiers build() {
            return new Identifiers(this);
        }

    }

}
