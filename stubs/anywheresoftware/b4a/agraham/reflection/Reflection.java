/* Stand-in for the Reflection library: runs a one-argument method on Target. */
package anywheresoftware.b4a.agraham.reflection;

import java.lang.reflect.Method;

public class Reflection {
    public Object Target;

    public Object RunMethod2(String method, String arg, String type) throws ReflectiveOperationException {
        Class<?> argType;
        Object value;
        switch (type) {
            case "java.lang.boolean":
                argType = boolean.class;
                value = Boolean.parseBoolean(arg);
                break;
            case "java.lang.int":
                argType = int.class;
                value = Integer.parseInt(arg);
                break;
            default:
                argType = Class.forName(type);
                value = arg;
        }
        Method m = Target.getClass().getMethod(method, argType);
        return m.invoke(Target, value);
    }
}
