/*
 * Wraps an object serializer and defines an enum whose two AES constants each carry a javax.crypto
 * transformation string for CBC mode with a particular padding.
 */
package agent.core.events;

public class CipherCache<ObjectType> {

    public enum CipherAlgorithm {
        NONE(""),
        CRYPTO_ALGO_PADDING_7("AES/CBC/PKCS7Padding"),
        CRYPTO_ALGO_PADDING_5("AES/CBC/PKCS5Padding");

        public String transformation;
        private CipherAlgorithm(String transformation) {
            this.transformation = transformation;
        }
    }

    public ObjectSerializer<ObjectType> serializer;

    public CipherCache(ObjectSerializer<ObjectType> serializer) {
        this.serializer = serializer;
    }

}
