/*
 * Checks FieldDescriptor equality and toString: two descriptors match only with the same name and
 * the same properties, and toString shows the property values, not their class keys.
 */
package encoding;

import static org.junit.Assert.*;

import java.util.Collections;
import org.junit.Test;

public class FieldDescriptorTest {
    @Test
    public void equalityUsesNameAndPropertiesAndToStringShowsValues() {
        assertEquals(FieldDescriptor.of("id"), FieldDescriptor.of("id"));
        assertNotEquals(FieldDescriptor.of("id"), FieldDescriptor.of("name"));
        FieldDescriptor tagged = new FieldDescriptor("id", Collections.<Class<?>, Object>singletonMap(Integer.class, 4));
        assertNotEquals(FieldDescriptor.of("id"), tagged);
        assertEquals("FieldDescriptor{name=id, properties=[4]}", tagged.toString());
    }
}
