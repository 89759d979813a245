// Google ID tokens of the stand-ins in stubs/, for runs and tests on this machine: the Google
// sign-in stand-in issues them and the tourism API stand-in's auth/google accepts only them.
// A token is a JWT signed with HS256 under a secret that only this class holds (no outside host,
// no real Google account is involved).
package cl.turismo.santabarbara.stubs;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class GoogleIdTokens {
    /** The issuer written into every token, as Google writes it. */
    public static final String ISSUER = "https://accounts.google.com";
    /** Lifetime of an issued token, in seconds. */
    public static final long LIFETIME_SECONDS = 3600;

    private static final byte[] SECRET = "santapp-stub-google-signin-hmac-secret-2026".getBytes(StandardCharsets.UTF_8);

    private GoogleIdTokens() {
    }

    /** The identity carried by a verified token. */
    public static final class Identity {
        public final String subject;
        public final String email;
        public final String name;
        public final String picture;

        Identity(String subject, String email, String name, String picture) {
            this.subject = subject;
            this.email = email;
            this.name = name;
            this.picture = picture;
        }
    }

    /** An ID token for this account, valid for {@link #LIFETIME_SECONDS} from now. */
    public static String issue(String email, String name) {
        return issue(email, name, System.currentTimeMillis() / 1000);
    }

    /** An ID token issued at {@code issuedAtEpochSeconds} (tests use it to make an expired one). */
    public static String issue(String email, String name, long issuedAtEpochSeconds) {
        if (email == null || email.isBlank()) throw new IllegalArgumentException("email");
        JsonObject header = new JsonObject();
        header.addProperty("alg", "HS256");
        header.addProperty("typ", "JWT");
        JsonObject claims = new JsonObject();
        claims.addProperty("iss", ISSUER);
        claims.addProperty("sub", subjectOf(email));
        claims.addProperty("email", email.trim().toLowerCase());
        claims.addProperty("email_verified", true);
        if (name != null && !name.isBlank()) claims.addProperty("name", name);
        claims.addProperty("iat", issuedAtEpochSeconds);
        claims.addProperty("exp", issuedAtEpochSeconds + LIFETIME_SECONDS);
        String signingInput = b64(header.toString().getBytes(StandardCharsets.UTF_8)) + "."
                + b64(claims.toString().getBytes(StandardCharsets.UTF_8));
        return signingInput + "." + b64(hmac(signingInput));
    }

    /**
     * Checks the signature, issuer and expiry; returns the identity, or null when the token is not
     * one that {@link #issue} made or it has expired.
     */
    public static Identity verify(String token) {
        if (token == null) return null;
        String[] parts = token.trim().split("\\.");
        if (parts.length != 3) return null;
        try {
            byte[] expected = hmac(parts[0] + "." + parts[1]);
            byte[] given = Base64.getUrlDecoder().decode(parts[2]);
            if (!MessageDigest.isEqual(expected, given)) return null;
            JsonObject claims = JsonParser.parseString(
                    new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8)).getAsJsonObject();
            if (!ISSUER.equals(str(claims, "iss"))) return null;
            long now = System.currentTimeMillis() / 1000;
            if (!claims.has("exp") || claims.get("exp").getAsLong() < now) return null;
            String email = str(claims, "email");
            if (email == null || email.isBlank()) return null;
            return new Identity(str(claims, "sub"), email, str(claims, "name"), str(claims, "picture"));
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String subjectOf(String email) {
        // A stable numeric subject per address, the way Google gives each account one.
        long h = 1125899906842597L;
        for (char c : email.trim().toLowerCase().toCharArray()) h = 31 * h + c;
        return "1" + String.format("%020d", Math.abs(h % 100000000000000000L));
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static String b64(byte[] bytes) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    private static byte[] hmac(String input) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(SECRET, "HmacSHA256"));
            return mac.doFinal(input.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
