/*
 * Flattens an object graph into a map by reflection, building keys from simple class names joined
 * with "$" and list indices wrapped in "$". flattenObject and flattenList call each other. Lists
 * are split into indexed prefixes. Fields typed as com.* classes or lists of them extend the
 * prefix and recurse. A non-null field of any other type causes the owning object itself to be
 * stored under the prefix plus its class name.
 */
package app.util;

import com.alibaba.fastjson.annotation.JSONField;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class FieldFlattener {


    /**
     * Flattens each list element into the map, keyed by prefix, "$", its index and "$".
     */
    public static  void flattenList(HashMap destMap,String strPrefix, List list){
        if(list == null){
            return;
        }
        if(!list.isEmpty()){
            int index = 0;
            for(Object item:list){
                // A prefix of "Root" gives "Root$0$" and "Root$1$" for the first two elements.
                String strTmp = strPrefix+"$"+index+"$";
                flattenObject(destMap,item.getClass(),item,strTmp);
                index++;
            }
        }
    }


    /**
     * Walks the public or JSONField-annotated fields of the object, descending into
     * nested com.* types and lists of them, and stores the object under its prefixed class name.
     *
     * @return false if a field could not be read
     */
    public static boolean flattenObject(HashMap destMap,Class clazz, Object obj, String strPrefix) {
        // Lists are checked before reflection, so a list passed in directly gets indexed keys
        // instead of having its own fields walked.
        if(obj instanceof List || obj instanceof ArrayList){
            flattenList(destMap,strPrefix,(List)obj);
        }else{
            Field[] fields = clazz.getDeclaredFields();
            for (Field field : fields) {
                try {
                    // This matches only fields whose modifiers are exactly public, so a public
                    // static or public final field counts only if it carries JSONField.
                    if (field.getModifiers() == Modifier.PUBLIC || field.getAnnotation(JSONField.class)!=null) {
                        field.setAccessible(true);
                        Object value = field.get(obj);
                        if (value == null) {
                            continue;
                        }
                        // The generic type string picks the branch. A field of class com.x.Foo
                        // gives "class com.x.Foo" and recurses, while a List<com.x.Bar> field
                        // gives "java.util.List<com.x.Bar>" and is flattened element by element.
                        String strType = field.getGenericType().toString();
                        System.out.println("type:"+strType);
                        if (strType.startsWith("class com.") || strType.startsWith("interface com.")) {
                            String strTmp = strPrefix + clazz.getSimpleName()+"$";
                            flattenObject(destMap,value.getClass(), value,strTmp);
                        } else if (strType.startsWith("java.util.List<com.")) {
                            flattenList(destMap,strPrefix + clazz.getSimpleName(), (List) value);
                        } else {
                            // For class Outer reached with prefix "a$0$", the object is stored
                            // under "a$0$Outer"; every plain field of Outer produces that same
                            // key.
                            String strTmp = strPrefix + clazz.getSimpleName();

                            if (!destMap.containsKey(obj)) {
                                destMap.put(strTmp, obj);
                            }
                        }
                    }
                } catch (IllegalAccessException e) {
                    // A failed read skips the remaining fields and returns false, but entries
                    // already stored stay in the map.
                    e.printStackTrace();
                    return false;
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                    return false;
                }
            }
        }
        return true;
    }


}
