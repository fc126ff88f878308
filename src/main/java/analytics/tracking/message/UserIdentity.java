/*
 * Renders the inherited identity as a query string of its non-null identifiers, IDFA first and
 * then Email_Sha1, joined by ampersands.
 */
package analytics.tracking.message;

import java.util.LinkedHashMap;
import java.util.Map;

public class UserIdentity extends IdentityHolder {

    public UserIdentity() {
        // empty constructor
    }

    public String getAsStringHTTPGetParams() {
        StringBuilder buffer = new StringBuilder();
        char separator = '&';

        // A LinkedHashMap keeps insertion order, so the output order is stable. setIdentity must
        // already have supplied a non-null identity. With only an email hash set the result is
        // Email_Sha1= followed by the hash, and with neither set it is an empty string.
        Map<String, String> idHolders = new LinkedHashMap<>();
        idHolders.put("IDFA=", identity.idfa);
        idHolders.put("Email_Sha1=", identity.emailSha1);

        for (Map.Entry<String, String> entry : idHolders.entrySet()) {
            String value = entry.getValue();
            if (value != null) {
                // first property should not have separator
                if (buffer.length() > 0) {
                    buffer.append(separator);
                }
                buffer.append(entry.getKey()).append(value);
            }
        }

        return buffer.toString();
    }

}
