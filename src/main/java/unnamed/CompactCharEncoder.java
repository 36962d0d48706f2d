package unnamed;

public final class CompactCharEncoder extends CharEncoderBase {
    @Override
    public int getUnitLength() {
        return 2;
    }

    @Override
    public int encodeChar(char cha, StringBuilder output) {
        if (cha == ' ') {
            output.append('\u0003');
            return 1;
        } else if (cha >= '0' && cha <= '9') {
            output.append((char) (cha - 44));
            return 1;
        } else if (cha >= 'a' && cha <= 'z') {
            output.append((char) (cha - 83));
            return 1;
        } else if (cha >= 0 && cha <= 31) {
            output.append('\0');
            output.append(cha);
            return 2;
        } else if (cha >= '!' && cha <= '/') {
            output.append('\u0001');
            output.append((char) (cha - '!'));
            return 2;
        } else if (cha >= ':' && cha <= '@') {
            output.append('\u0001');
            output.append((char) (cha - '+'));
            return 2;
        } else if (cha >= '[' && cha <= '_') {
            output.append('\u0001');
            output.append((char) (cha - 'E'));
            return 2;
        } else if (cha == '`') {
            output.append('\u0002');
            output.append((char) (cha - '`'));
            return 2;
        } else if (cha >= 'A' && cha <= 'Z') {
            output.append('\u0002');
            output.append((char) (cha - '@'));
            return 2;
        } else if (cha >= '{' && cha <= 127) {
            output.append('\u0002');
            output.append((char) (cha - '`'));
            return 2;
        } else if (cha >= 128) {
            output.append("\u0001\u001e");
            return encodeChar((char) (cha - 128), output) + 2;
        } else {
            CharValidator.checkValid(cha);
            return -1;
        }
    }
}
