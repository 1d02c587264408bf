/*
 * Holds a generic Java type together with its raw class and a hash cached at construction, taken
 * either from the type argument of an anonymous subclass or from a Type passed in; equality goes
 * by the held type.
 */
package c.b.c.z;

import c.b.c.y.b_2;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class TypeToken<T> {
    final int hash;
    final Class<? super T> rawType;
    final Type type;

    protected TypeToken() {
        // For new TypeToken<List<String>>() {}, getClass() is the anonymous subclass, so d reads
        // List<String> from its generic superclass.
        Type captureSuperclassType = d(getClass());
        this.type = captureSuperclassType;
        this.rawType = (Class<? super T>) b_2.k(captureSuperclassType);
        // The type is final, so its hash is computed once and reused by hashCode.
        this.hash = this.type.hashCode();
    }

    TypeToken(Type type) {
        this.type = b_2.b(c.b.c.y.a.b(type));
        this.rawType = (Class<? super T>) b_2.k(this.type);
        this.hash = this.type.hashCode();
    }

    public static <T> TypeToken<T> a(Class<T> cls) {
        return new TypeToken<>(cls);
    }

    public static TypeToken<?> b(Type type) {
        return new TypeToken<>(type);
    }

    static Type d(Class<?> cls) {
        Type genericSuperclass = cls.getGenericSuperclass();
        // A subclass of raw TypeToken without a type argument has a plain Class as superclass,
        // which ends in the exception below.
        if (!(genericSuperclass instanceof Class)) {
            // Only the first actual type argument is taken.
            return b_2.b(((ParameterizedType) genericSuperclass).getActualTypeArguments()[0]);
        }
        throw new RuntimeException("Missing type parameter.");
    }

    public final Class<? super T> getRawType() {
        return this.rawType;
    }

    public final Type getType() {
        return this.type;
    }

    @Override
    public final boolean equals(Object obj) {
        return (obj instanceof TypeToken) && b_2.f(this.type, ((TypeToken) obj).type);
    }

    @Override
    public final int hashCode() {
        return this.hash;
    }

    @Override
    public final String toString() {
        return b_2.u(this.type);
    }
}
