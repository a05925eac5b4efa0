// Stand-in for Minecraft's pack organizer (class_5369): only its pack interface.
package net.minecraft;

public class class_5369 {
    public interface class_5371 {
        class_2960 method_30286();

        class_3281 method_29648();

        String method_48276();

        class_2561 method_29650();

        class_2561 method_29651();

        class_5352 method_29652();

        boolean method_29654();

        boolean method_29655();

        void method_29656();

        void method_29657();

        void method_29658();

        void method_29659();

        boolean method_29660();

        boolean method_29663();

        boolean method_29664();
    }
}
