// Stand-in for Minecraft's PacketByteBuf (class_2540): a growing byte buffer with a read and a write position.
package net.minecraft;

import java.util.Arrays;

public class class_2540 {
    private byte[] bytes = new byte[256];
    private int writer;
    private int reader;

    private void put(int value) {
        if (writer == bytes.length) {
            bytes = Arrays.copyOf(bytes, bytes.length * 2);
        }
        bytes[writer++] = (byte) value;
    }

    private int take() {
        if (reader >= writer) {
            throw new IndexOutOfBoundsException("read past the end of the packet at " + reader);
        }
        return bytes[reader++] & 0xFF;
    }

    /** Writes a VarInt: seven bits a byte, low bits first. */
    public class_2540 method_10804(int value) {
        while ((value & ~0x7F) != 0) {
            put(value & 0x7F | 0x80);
            value >>>= 7;
        }
        put(value);
        return this;
    }

    public int method_10816() {
        int value = 0;
        for (int shift = 0; shift < 35; shift += 7) {
            int next = take();
            value |= (next & 0x7F) << shift;
            if ((next & 0x80) == 0) {
                return value;
            }
        }
        throw new IllegalStateException("VarInt too big");
    }

    public class_2540 method_52998(int value) {
        put(value >> 8);
        put(value);
        return this;
    }

    public short readShort() {
        return (short) (take() << 8 | take());
    }

    public class_2540 method_10813(byte[] array) {
        method_10804(array.length);
        for (byte b : array) {
            put(b);
        }
        return this;
    }

    public byte[] method_10795() {
        // The length is not checked against the bytes left, as Minecraft's reader does, so a large
        // length allocates the whole array before the reads run out.
        byte[] array = new byte[method_10816()];
        for (int i = 0; i < array.length; i++) {
            array[i] = (byte) take();
        }
        return array;
    }
}
