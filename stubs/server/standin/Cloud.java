// Stand-in for the vendor's manage-platform endpoints (/manage-platform/rest/) (part of the back-end stand-in, see BackEnd).
package standin;

class Cloud {

    static void register(BackEnd b) {
    }
}
