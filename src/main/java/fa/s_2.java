package fa;

import ga.f0_2;

public abstract class s_2 {
   /**
    * Three separate instances, told apart by the names NULL, UNINITIALIZED and DONE.
    */
   public static final f0_2 a = new f0_2("NULL");
   public static final f0_2 b = new f0_2("UNINITIALIZED");
   public static final f0_2 c = new f0_2("DONE");
}
