// Stand-in for DataFixerUpper's RecordCodecBuilder: a record encoded as named fields, and built back from them.
package com.mojang.serialization.codecs;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.List;
import java.util.function.Function;

public record RecordCodecBuilder<O, F>(MapCodec<F> field, Function<O, F> getter) {
    public static <O> Codec<O> create(Function<Instance<O>, Codec<O>> builder) {
        return builder.apply(new Instance<>());
    }

    private void write(O value, DataOutput out) throws IOException {
        out.writeUTF(field.name());
        field.codec().encode(getter.apply(value), out);
    }

    public static final class Instance<O> {
        /**
         * Only a three-field group exists here, while DataFixerUpper's Instance has group
         * overloads for one to sixteen fields.
         */
        public <F1, F2, F3> Group3<O, F1, F2, F3> group(RecordCodecBuilder<O, F1> first, RecordCodecBuilder<O, F2> second,
                                                        RecordCodecBuilder<O, F3> third) {
            return new Group3<>(first, second, third);
        }
    }

    public record Group3<O, F1, F2, F3>(RecordCodecBuilder<O, F1> first, RecordCodecBuilder<O, F2> second,
                                         RecordCodecBuilder<O, F3> third) {
        @SuppressWarnings("unchecked")
        public Codec<O> apply(Instance<O> instance, Function3<F1, F2, F3, O> constructor) {
            List<RecordCodecBuilder<O, ?>> fields = List.of(first, second, third);
            return new Codec<>() {
                @Override
                public void encode(O value, DataOutput out) throws IOException {
                    out.writeInt(fields.size());
                    for (RecordCodecBuilder<O, ?> field : fields) {
                        field.write(value, out);
                    }
                }

                @Override
                public O decode(DataInput in) throws IOException {
                    Object[] values = new Object[fields.size()];
                    for (int count = in.readInt(); count > 0; count--) {
                        String name = in.readUTF();
                        int index = fields.stream().map(field -> field.field().name()).toList().indexOf(name);
                        // An unknown field name fails the decode here, whereas a DataFixerUpper
                        // record codec passes over keys it does not use.
                        if (index < 0) {
                            throw new IOException("Unknown field " + name);
                        }
                        values[index] = fields.get(index).field().codec().decode(in);
                    }
                    for (int index = 0; index < values.length; index++) {
                        if (values[index] == null) {
                            throw new IOException("Missing field " + fields.get(index).field().name());
                        }
                    }
                    return constructor.apply((F1) values[0], (F2) values[1], (F3) values[2]);
                }
            };
        }
    }

    @FunctionalInterface
    public interface Function3<T1, T2, T3, R> {
        R apply(T1 first, T2 second, T3 third);
    }
}
