package com.proj.sun.utils;

import java.lang.reflect.Method;

/**
 * Calls a method of the target by reflection, private and inherited ones too. The signature is
 * "name[,paramType...]" with "int", "boolean" or full class names as types.
 */
public final class CertificateInflater {
    private final Object target;

    public CertificateInflater(Object target) {
        this.target = target;
    }

    // The method's result, or null when the target is null or the call fails
    public Object invoke(String signature, Object... args) {
        try {
            String[] parts = signature.split(",");
            Class<?>[] types = new Class<?>[parts.length - 1];
            for (int i = 1; i < parts.length; i++) {
                String type = parts[i].trim();
                types[i - 1] = type.equals("int") ? int.class
                        : type.equals("boolean") ? boolean.class : Class.forName(type);
            }
            for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
                try {
                    Method method = c.getDeclaredMethod(parts[0], types);
                    method.setAccessible(true);
                    return method.invoke(target, args);
                } catch (NoSuchMethodException e) {
                    // not declared here: try the superclass
                }
            }
        } catch (Exception e) {
            // hidden or missing on this platform
        }
        return null;
    }
}
