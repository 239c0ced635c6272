// Stand-in for the B4A runtime's base of class modules.
package anywheresoftware.b4a;

public interface B4AClass {
    BA getActivityBA();

    public abstract static class ImplB4AClass implements B4AClass {
        protected BA ba;

        /** The BA of the activity now current for the module that created this instance, or null. */
        public BA getActivityBA() {
            return ba == null ? null : ba.getActivityBA();
        }
    }
}
