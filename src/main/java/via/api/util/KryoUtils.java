/*
 * Converts objects to bytes and back with Kryo, keeping one Kryo per thread because a Kryo
 * instance must not be shared across threads.
 */
package via.api.util;

import java.util.Optional;

import org.objenesis.strategy.StdInstantiatorStrategy;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;
import com.esotericsoftware.kryo.util.DefaultInstantiatorStrategy;

public class KryoUtils
{

	private static final ThreadLocal<Kryo> kryos = ThreadLocal.withInitial(() -> {
		Kryo kryo = new Kryo();
		// Unregistered classes are accepted, and the fallback instantiator creates objects that
		// lack a no-arg constructor.
		kryo.setRegistrationRequired(false);
		kryo.setInstantiatorStrategy(new DefaultInstantiatorStrategy(new StdInstantiatorStrategy()));
		return kryo;
	});

	public static Optional<?> serialize(Object object)
	{
		// The buffer starts at 256 bytes and grows without limit (-1).
		Output output = new Output(256, -1);
		kryos.get().writeObject(output, object);
		return Optional.of(output.toBytes());
	}

	public static <T> Optional<T> deserialize(byte[] buff, Class<T> type)
	{
		// The bytes must have been written for the same concrete type.
		return Optional.ofNullable(kryos.get().readObject(new Input(buff), type));
	}
}
