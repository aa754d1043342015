/*
 * Reflection helpers that list a class's own declared fields and write one field by name onto an
 * instance.
 */
package cool.taomu.software.fig.reflect;

import java.lang.reflect.Field;

public class ReflectUtils {

	/**
	 * 取得类声明的所有字段
	 */
	public static Field[] getReflectFields(Class<?> zlass) {
		return zlass.getDeclaredFields();
	}

	/**
	 * 给实例的字段赋值，私有字段也可以
	 */
	public static void setReflectFields(Class<?> zlass, String fieldName, Object instance, Object value)
			throws ReflectiveOperationException {
		// getDeclaredField searches only this class, not its superclasses, and throws
		// NoSuchFieldException for unknown names.
		Field field = zlass.getDeclaredField(fieldName);
		// Lifts access checks so private fields can be written.
		field.setAccessible(true);
		field.set(instance, value);
	}

}
