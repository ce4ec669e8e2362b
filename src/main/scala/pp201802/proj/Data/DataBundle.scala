/*
 * Holds the syntax tree that Parser returns. Expr has one node per form, Bind covers let and
 * record bindings, and Arg covers def parameters, where a name wrapped in parentheses becomes
 * by-name.
 */
package pp201802.proj.Data

/* The expression tree that Parser builds */
object DataBundle {
  sealed abstract class Expr
  case class EInt(n: Int) extends Expr
  case class ETrue() extends Expr
  case class EFalse() extends Expr
  case class ENil() extends Expr
  case class EName(x: String) extends Expr
  case class EIf(econd: Expr, et: Expr, ef: Expr) extends Expr
  case class ECons(eh: Expr, et: Expr) extends Expr
  case class EFst(el: Expr) extends Expr
  case class ESnd(el: Expr) extends Expr
  case class EApp(ef: Expr, eargs: List[Expr]) extends Expr
  /**
   * Bindings keep their source order: (let ((val x 1) (def f ...) (lazy val y x)) body) gives
   * BVal, BDef, BLval in that order.
   */
  case class ELet(bs: List[Bind], eb: Expr) extends Expr
  // (match e enil (hd tl) econs)
  case class EMatch(e: Expr, enil: Expr, hd: String, tl: String, econs: Expr) extends Expr
  case class ERmk(bs: List[Bind]) extends Expr
  /**
   * The field is a plain string, so (rfd (rmk ...) b) becomes ERfd(ERmk(...), "b").
   */
  case class ERfd(e: Expr, fd: String) extends Expr
  case class EPlus(e1: Expr, e2: Expr) extends Expr
  case class EMinus(e1: Expr, e2: Expr) extends Expr
  case class EMult(e1: Expr, e2: Expr) extends Expr
  case class EEq(e1: Expr, e2: Expr) extends Expr
  case class ELt(e1: Expr, e2: Expr) extends Expr
  case class EGt(e1: Expr, e2: Expr) extends Expr
  case class EThrow(e: Expr) extends Expr
  /**
   * x names the caught value inside e2 and is written as (e) between the two expressions.
   */
  case class ETrycatch(e1: Expr, x: String, e2: Expr) extends Expr

  sealed abstract class Arg
  case class AVname(x: String) extends Arg // by value
  case class ANname(x: String) extends Arg // by name

  sealed abstract class Bind
  case class BVal(x: String, e: Expr) extends Bind
  /**
   * A parameter list (a (b)) becomes AVname("a") followed by ANname("b").
   */
  case class BDef(f: String, params: List[Arg], e: Expr) extends Bind
  case class BLval(x: String, e: Expr) extends Bind // lazy val
}
