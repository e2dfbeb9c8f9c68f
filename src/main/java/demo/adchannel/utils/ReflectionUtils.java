/*
 * Reflection helpers that read, write or invoke members hidden by Java access rules. Each finds
 * the member with getDeclaredField or getDeclaredMethod, which search only the one class given and
 * not its superclasses. It then makes the member accessible and reads, writes or calls it. Lookup
 * failures surface as checked exceptions the caller must handle.
 */
package demo.adchannel.utils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 通过反射获取私有变量
 */
public class ReflectionUtils {

    /**
     *  获取私有对象
     */
    public static Object getPrivateField(Object object, String fieldName) throws NoSuchFieldException, IllegalAccessException {
        //获取cls
        Class<?> cls = object.getClass();
        //获取私有对象
        Field field = cls.getDeclaredField(fieldName);
        // 设置权限
        field.setAccessible(true);
        // The lookup uses the runtime class, so a field inherited from a superclass throws
        // NoSuchFieldException here; pass the declaring class to the three-argument overload
        // instead.
        return field.get(object);
    }

    /**
     * 获取父类私有对象
     */
    public static Object getPrivateField(Object object, Class<?> cls, String fieldName) throws NoSuchFieldException, IllegalAccessException {
        //获取私有对象
        Field field = cls.getDeclaredField(fieldName);
        // 设置权限
        field.setAccessible(true);
        // The class is passed separately, so a field declared on a superclass can be read from a
        // subclass instance.
        return field.get(object);
    }

    /**
     *  获取静态变量值
     */
    public static Object getStaticPrivateField(Class<?> cls,String fieldName) throws NoSuchFieldException, IllegalAccessException {
        //获取私有变量
        Field field = cls.getDeclaredField(fieldName);
        field.setAccessible(true);
        // For a static field, Field.get ignores its object argument, so passing the Class itself
        // works.
        return field.get(cls);
    }

    /**
     * 修改私有对象
     */
    public static void setPrivateField(Object object, String fieldName, Object value) throws NoSuchFieldException, IllegalAccessException {
        //获取cls
        Class<?> clazz = object.getClass();
        //获取私有变量
        Field field = clazz.getDeclaredField(fieldName);
        // 设置权限
        field.setAccessible(true);
        // The value must be assignable to the field's type, or Field.set throws
        // IllegalArgumentException.
        field.set(object,value);
    }

    /**
     *  调用私有方法
     */
    public static Object invokePrivateMethod(Object object,String methodName, Class[] parameterTypes,  Object... params) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        //获取cls
        Class cls = object.getClass();
        //获取私有方法
        Method method = cls.getDeclaredMethod(methodName, parameterTypes);
        method.setAccessible(true);
        // parameterTypes must match the declared signature exactly, and an exception thrown by the
        // invoked method arrives wrapped in InvocationTargetException.
        return method.invoke(object, params);

    }

}
