// Stand-in for DataFixerUpper's Codec: writes a value as bytes and reads it back.
package com.mojang.serialization;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.nio.ByteBuffer;

public interface Codec<A> {
    Codec<Integer> INT = new Codec<>() {
        @Override
        public void encode(Integer value, DataOutput out) throws IOException {
            out.writeInt(value);
        }

        @Override
        public Integer decode(DataInput in) throws IOException {
            return in.readInt();
        }
    };

    Codec<ByteBuffer> BYTE_BUFFER = new Codec<>() {
        @Override
        public void encode(ByteBuffer value, DataOutput out) throws IOException {
            byte[] bytes = new byte[value.remaining()];
            value.duplicate().get(bytes);
            out.writeInt(bytes.length);
            out.write(bytes);
        }

        @Override
        public ByteBuffer decode(DataInput in) throws IOException {
            byte[] bytes = new byte[in.readInt()];
            in.readFully(bytes);
            return ByteBuffer.wrap(bytes);
        }
    };

    /**
     * Unlike DataFixerUpper, where codecs encode through DynamicOps into a DataResult, this stub
     * writes raw bytes and throws on failure.
     */
    void encode(A value, DataOutput out) throws IOException;

    A decode(DataInput in) throws IOException;

    default MapCodec<A> fieldOf(String name) {
        return new MapCodec<>(name, this);
    }
}
