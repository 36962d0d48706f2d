/*
 * Builds the client's NTLM messages: createType1 writes the fixed 32-byte negotiate message, and
 * createType3Message parses the server's reply with Type2.parse and answers it. The answer is
 * computed in a fixed chain: ntlmv2Hash (Md4 then hmacMd5) gives the key, createBlob wraps the
 * timestamp, client challenge and target info, and two hmacMd5 calls give the NT and LM responses.
 * These are laid out after a 64-byte header through writePayload. The only instance state is the
 * SecureRandom that supplies client challenges.
 */
package ru.com.fendania.zulumobile.utils.net;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Locale;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * NTLM messages for HTTP authentication (MS-NLMP): the type 1 negotiate message and, from the
 * server's type 2 challenge, the type 3 authenticate message with NTLMv2 and LMv2 responses.
 * Messages are passed as Base64 text, as they travel in the Authorization and WWW-Authenticate
 * headers.
 */
public class NtlmEngine {

    /**
     * Eight bytes including the trailing NUL; both outgoing messages start with it and Type2.parse
     * requires it.
     */
    static final byte[] SIGNATURE = "NTLMSSP\0".getBytes(StandardCharsets.US_ASCII);

    static final int FLAG_UNICODE = 0x00000001;
    static final int FLAG_OEM = 0x00000002;
    static final int FLAG_REQUEST_TARGET = 0x00000004;
    static final int FLAG_NTLM = 0x00000200;
    static final int FLAG_ALWAYS_SIGN = 0x00008000;
    static final int FLAG_EXTENDED_SESSION_SECURITY = 0x00080000;
    static final int FLAG_TARGET_INFO = 0x00800000;
    static final int FLAG_128 = 0x20000000;
    static final int FLAG_56 = 0x80000000;

    /**
     * The flags offered in the type 1 message; the type 3 message keeps only those the server also
     * set.
     */
    static final int NEGOTIATE_FLAGS = FLAG_UNICODE | FLAG_OEM | FLAG_REQUEST_TARGET | FLAG_NTLM
            | FLAG_ALWAYS_SIGN | FLAG_EXTENDED_SESSION_SECURITY | FLAG_128 | FLAG_56;

    /**
     * Source of the 8-byte client challenge, fresh for each type 3 message.
     */
    private final SecureRandom random = new SecureRandom();

    /**
     * The type 1 message. Domain and workstation are not sent in it (the server learns them from
     * the type 3 message), so both may be null.
     */
    public String createType1(String domain, String workstation) throws NTLMEngineException {
        // 32 bytes: signature, 4-byte message type, 4-byte flags, then two 8-byte security
        // buffers.
        byte[] message = new byte[32];
        System.arraycopy(SIGNATURE, 0, message, 0, SIGNATURE.length);
        writeInt(message, 8, 1);
        writeInt(message, 12, NEGOTIATE_FLAGS);
        // empty domain and workstation buffers, both pointing at the end of the message
        writeSecurityBuffer(message, 16, 0, 32);
        writeSecurityBuffer(message, 24, 0, 32);
        return Base64.encodeToString(message, Base64.NO_WRAP);
    }

    /**
     * The type 3 message answering the Base64 type 2 challenge. A null domain is sent as empty.
     */
    public String createType3Message(String username, String password, String domain, String workstation,
                                     String challenge) throws NTLMEngineException {
        // Only the user name is required; null password, domain and workstation are replaced by
        // empty strings below.
        if (username == null) {
            throw new NTLMEngineException("No user name");
        }
        Type2 type2 = Type2.parse(challenge);
        String dom = domain == null ? "" : domain;
        String ws = workstation == null ? "" : workstation;
        String pwd = password == null ? "" : password;

        byte[] clientChallenge = new byte[8];
        random.nextBytes(clientChallenge);
        // Milliseconds since 1970 shifted to the 1601 epoch and multiplied by 10000 gives the
        // 100-nanosecond tick count that the blob stores.
        long timestamp = (System.currentTimeMillis() + 11644473600000L) * 10000L;

        // One key serves both the NT and the LM response.
        byte[] ntlmv2Hash = ntlmv2Hash(username, pwd, dom);
        byte[] blob = createBlob(clientChallenge, timestamp, type2.targetInfo);
        // The 16-byte proof is an HMAC over the server challenge followed by the blob; the NT
        // response is that proof followed by the blob itself.
        byte[] ntProof = hmacMd5(ntlmv2Hash, concat(type2.challenge, blob));
        byte[] ntResponse = concat(ntProof, blob);
        // LMv2 response: an HMAC over the server challenge and the client challenge, followed by
        // the client challenge, 24 bytes in all.
        byte[] lmResponse = concat(hmacMd5(ntlmv2Hash, concat(type2.challenge, clientChallenge)), clientChallenge);

        // The server's UNICODE flag picks UTF-16LE for the text fields; otherwise they are ASCII,
        // and getBytes turns characters outside ASCII into '?'.
        boolean unicode = (type2.flags & FLAG_UNICODE) != 0;
        byte[] domainBytes = encode(dom.toUpperCase(Locale.ROOT), unicode);
        byte[] userBytes = encode(username, unicode);
        byte[] workstationBytes = encode(ws.toUpperCase(Locale.ROOT), unicode);

        // Echoes the shared flags and always sets NTLM plus exactly one of UNICODE or OEM.
        int flags = (type2.flags & NEGOTIATE_FLAGS) | FLAG_NTLM | (unicode ? FLAG_UNICODE : FLAG_OEM);
        if ((type2.flags & FLAG_TARGET_INFO) != 0) {
            flags |= FLAG_TARGET_INFO;
        }

        // Header size: signature 8, type 4, six 8-byte security buffers at 12 to 59, and flags at
        // 60; payloads start right after.
        int offset = 64;
        // E.g. Unicode, domain "AB", user "u", empty workstation and 20 bytes of target info: 64 +
        // 24 + 68 + 4 + 2 + 0 = 162.
        int total = offset + lmResponse.length + ntResponse.length + domainBytes.length + userBytes.length
                + workstationBytes.length;
        byte[] message = new byte[total];
        System.arraycopy(SIGNATURE, 0, message, 0, SIGNATURE.length);
        writeInt(message, 8, 3);
        // Each call appends its payload at offset and returns the next free offset, so the call
        // order fixes the payload layout while the buffer positions stay fixed.
        offset = writePayload(message, 12, lmResponse, offset);
        offset = writePayload(message, 20, ntResponse, offset);
        offset = writePayload(message, 28, domainBytes, offset);
        offset = writePayload(message, 36, userBytes, offset);
        offset = writePayload(message, 44, workstationBytes, offset);
        // no session key
        writeSecurityBuffer(message, 52, 0, offset);
        // Flags go last because the header slot at 60 follows the six buffers.
        writeInt(message, 60, flags);
        return Base64.encodeToString(message, Base64.NO_WRAP);
    }

    /** The parts of the server's challenge message that the answer needs. */
    static final class Type2 {
        /**
         * Negotiate flags the server set, read from bytes 20 to 23.
         */
        int flags;
        /**
         * The 8-byte server challenge from bytes 24 to 31.
         */
        byte[] challenge;
        /**
         * The target info block, or an empty array when the server sent none.
         */
        byte[] targetInfo;

        static Type2 parse(String base64) throws NTLMEngineException {
            byte[] data;
            try {
                // A null challenge decodes to no bytes and then fails the length check below.
                data = Base64.decode(base64 == null ? "" : base64.trim(), Base64.DEFAULT);
            } catch (IllegalArgumentException e) {
                throw new NTLMEngineException("Challenge is not Base64", e);
            }
            // At least 32 bytes are needed to reach the end of the server challenge.
            if (data.length < 32 || !Arrays.equals(Arrays.copyOf(data, 8), SIGNATURE) || readInt(data, 8) != 2) {
                throw new NTLMEngineException("Not an NTLM type 2 message");
            }
            Type2 type2 = new Type2();
            type2.flags = readInt(data, 20);
            type2.challenge = Arrays.copyOfRange(data, 24, 32);
            type2.targetInfo = new byte[0];
            // The target info buffer holds its length at 40 and its offset at 44, so it is read
            // only from messages of 48 bytes or more; a buffer pointing outside the data is
            // ignored and the field stays empty.
            if (data.length >= 48) {
                int length = readShort(data, 40);
                int start = readInt(data, 44);
                if (length > 0 && start >= 0 && start + length <= data.length) {
                    type2.targetInfo = Arrays.copyOfRange(data, start, start + length);
                }
            }
            return type2;
        }
    }

    /**
     * The NT hash is MD4 of the UTF-16LE password; it keys an HMAC over the upper-cased user name
     * joined with the domain exactly as passed.
     */
    public static byte[] ntlmv2Hash(String username, String password, String domain) throws NTLMEngineException {
        byte[] ntHash = Md4.digest(password.getBytes(StandardCharsets.UTF_16LE));
        byte[] identity = (username.toUpperCase(Locale.ROOT) + domain).getBytes(StandardCharsets.UTF_16LE);
        return hmacMd5(ntHash, identity);
    }

    /**
     * Layout: bytes 0 and 1 are 1, bytes 8 to 15 the little-endian timestamp, 16 to 23 the client
     * challenge, target info from 28, and four zero bytes at the end, so its length is 32 plus the
     * target info; the remaining bytes stay zero.
     */
    static byte[] createBlob(byte[] clientChallenge, long timestamp, byte[] targetInfo) {
        byte[] blob = new byte[28 + targetInfo.length + 4];
        blob[0] = 1;
        blob[1] = 1;
        for (int i = 0; i < 8; i++) {
            blob[8 + i] = (byte) (timestamp >>> (8 * i));
        }
        System.arraycopy(clientChallenge, 0, blob, 16, 8);
        System.arraycopy(targetInfo, 0, blob, 28, targetInfo.length);
        return blob;
    }

    /**
     * A new Mac per call; any failure, including a missing algorithm or a bad key, becomes an
     * NTLMEngineException.
     */
    public static byte[] hmacMd5(byte[] key, byte[] data) throws NTLMEngineException {
        try {
            Mac mac = Mac.getInstance("HmacMD5");
            mac.init(new SecretKeySpec(key, "HmacMD5"));
            return mac.doFinal(data);
        } catch (Exception e) {
            throw new NTLMEngineException("HMAC-MD5 failed", e);
        }
    }

    private static byte[] encode(String s, boolean unicode) {
        return s.getBytes(unicode ? StandardCharsets.UTF_16LE : StandardCharsets.US_ASCII);
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] r = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }

    /**
     * Writes the buffer descriptor, copies the payload to offset, and returns the offset just past
     * it.
     */
    private static int writePayload(byte[] message, int bufferPos, byte[] payload, int offset) {
        writeSecurityBuffer(message, bufferPos, payload.length, offset);
        System.arraycopy(payload, 0, message, offset, payload.length);
        return offset + payload.length;
    }

    /**
     * Length is written twice, as the 16-bit length and the 16-bit maximum length, followed by the
     * 32-bit offset, all little-endian.
     */
    private static void writeSecurityBuffer(byte[] message, int pos, int length, int offset) {
        message[pos] = (byte) length;
        message[pos + 1] = (byte) (length >>> 8);
        message[pos + 2] = (byte) length;
        message[pos + 3] = (byte) (length >>> 8);
        writeInt(message, pos + 4, offset);
    }

    /**
     * Little-endian: writing 1 gives the bytes 01 00 00 00.
     */
    private static void writeInt(byte[] b, int pos, int v) {
        b[pos] = (byte) v;
        b[pos + 1] = (byte) (v >>> 8);
        b[pos + 2] = (byte) (v >>> 16);
        b[pos + 3] = (byte) (v >>> 24);
    }

    /**
     * The inverse of writeInt; a set top bit yields a negative int.
     */
    static int readInt(byte[] b, int pos) {
        return (b[pos] & 0xff) | (b[pos + 1] & 0xff) << 8 | (b[pos + 2] & 0xff) << 16 | (b[pos + 3] & 0xff) << 24;
    }

    /**
     * Unsigned 16-bit little-endian, 0 to 65535.
     */
    static int readShort(byte[] b, int pos) {
        return (b[pos] & 0xff) | (b[pos + 1] & 0xff) << 8;
    }

    /** MD4 (RFC 1320), which the NT password hash needs and the platform does not offer. */
    static final class Md4 {
        static byte[] digest(byte[] input) {
            long bitLength = (long) input.length * 8;
            // Room for the input, the 0x80 byte and the 8-byte bit length, rounded up to 64: 10
            // bytes pad to 64, 56 bytes to 128, an empty input to 64.
            int padded = ((input.length + 8) / 64 + 1) * 64;
            byte[] msg = Arrays.copyOf(input, padded);
            msg[input.length] = (byte) 0x80;
            for (int i = 0; i < 8; i++) {
                msg[padded - 8 + i] = (byte) (bitLength >>> (8 * i));
            }
            int a = 0x67452301, b = 0xefcdab89, c = 0x98badcfe, d = 0x10325476;
            int[] x = new int[16];
            for (int block = 0; block < padded; block += 64) {
                for (int i = 0; i < 16; i++) {
                    // Each 64-byte block is read as sixteen little-endian words.
                    x[i] = readInt(msg, block + 4 * i);
                }
                // Saved so the block's result is added to the state at the end of the block.
                int aa = a, bb = b, cc = c, dd = d;
                int[] s1 = {3, 7, 11, 19};
                // Round one takes the words in order; the register rotation after each step lets
                // one formula update a, d, c and b in turn.
                for (int i = 0; i < 16; i++) {
                    int f = (b & c) | (~b & d);
                    int t = Integer.rotateLeft(a + f + x[i], s1[i % 4]);
                    a = d; d = c; c = b; b = t;
                }
                int[] s2 = {3, 5, 9, 13};
                for (int i = 0; i < 16; i++) {
                    // Round two takes the words column-wise: 0, 4, 8, 12, 1, 5 and so on.
                    int k = (i % 4) * 4 + i / 4;
                    int g = (b & c) | (b & d) | (c & d);
                    int t = Integer.rotateLeft(a + g + x[k] + 0x5a827999, s2[i % 4]);
                    a = d; d = c; c = b; b = t;
                }
                int[] s3 = {3, 9, 11, 15};
                int[] order = {0, 8, 4, 12, 2, 10, 6, 14, 1, 9, 5, 13, 3, 11, 7, 15};
                for (int i = 0; i < 16; i++) {
                    int h = b ^ c ^ d;
                    int t = Integer.rotateLeft(a + h + x[order[i]] + 0x6ed9eba1, s3[i % 4]);
                    a = d; d = c; c = b; b = t;
                }
                a += aa; b += bb; c += cc; d += dd;
            }
            // The digest is the four state words written little-endian, 16 bytes.
            byte[] out = new byte[16];
            writeInt(out, 0, a);
            writeInt(out, 4, b);
            writeInt(out, 8, c);
            writeInt(out, 12, d);
            return out;
        }
    }

    /**
     * As a checked exception, callers must catch or declare it.
     */
    public static class NTLMEngineException extends Exception {
        public NTLMEngineException(String message) {
            super(message);
        }

        /**
         * Keeps the underlying cause so stack traces show the original failure.
         */
        public NTLMEngineException(String message, Throwable cause) {
            super(message, cause);
        }
    }
}
