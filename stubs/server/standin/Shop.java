// Stand-in for the vendor's shop endpoints (/shop/rest/) (part of the back-end stand-in, see BackEnd).
package standin;

class Shop {

    static void register(BackEnd b) {
    }
}
