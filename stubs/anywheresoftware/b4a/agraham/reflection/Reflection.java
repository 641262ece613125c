/* Stand-in for the Reflection library: runs a one-argument method on Target. */
package anywheresoftware.b4a.agraham.reflection;

import java.lang.reflect.Method;

public class Reflection {
    public Object Target;

    public Object RunMethod2(String method, String arg, String type) throws ReflectiveOperationException {
        boolean primitive = type.equals("java.lang.boolean");
        Method m = Target.getClass().getMethod(method, primitive ? boolean.class : Class.forName(type));
        return m.invoke(Target, primitive ? (Object) Boolean.parseBoolean(arg) : arg);
    }
}
