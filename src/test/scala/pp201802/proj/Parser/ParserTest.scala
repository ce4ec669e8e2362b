/*
 * Checks Parser against hand-built token lists. Each well-formed list must give an exact Expr
 * tree, and Parser.parse must hand back the tokens left over after one expression. Each malformed
 * list must throw ParserException with an exact message. Short helpers build the tokens so that
 * each list reads like the source text.
 */
package pp201802.proj.Parser
import pp201802.proj.Lexer._
import pp201802.proj.Data.DataBundle._
import org.junit.Test
import org.junit.Assert._

class ParserTest {
  val L = TLPAREN()
  val R = TRPAREN()
  def v(s: String) = TVNAME(s)
  def i(n: Int) = TINT(n)

  /**
   * A normal return reaches fail, which throws AssertionError. The ParserException case does not
   * catch that error, so the test still fails.
   */
  def fails(msg: String, tokens: Token*): Unit =
    try { Parser(tokens.toList); fail("no ParserException for " + tokens) }
    catch { case e: ParserException => assertEquals(msg, e.msg) }

  @Test def parsesWholeProgram(): Unit = {
    // (let ((val x 1) (def f (a (b)) (+ a b)) (lazy val y x)) (app f x y))
    val tokens = List(L, TLET(), L, L, TVAL(), v("x"), i(1), R,
      L, TDEF(), v("f"), L, v("a"), L, TNNAME("b"), R, R, L, TPLUS(), v("a"), v("b"), R, R,
      L, TLAZYVAL(), v("y"), v("x"), R, R, L, TAPP(), v("f"), v("x"), v("y"), R, R)
    assertEquals(ELet(List(BVal("x", EInt(1)),
        BDef("f", List(AVname("a"), ANname("b")), EPlus(EName("a"), EName("b"))),
        BLval("y", EName("x"))),
      EApp(EName("f"), List(EName("x"), EName("y")))), Parser(tokens))
  }

  @Test def parseHandsBackTheTail(): Unit =
    // parse consumes only (fst p) and returns the rest, i(2) and R, instead of rejecting it.
    assertEquals((EFst(EName("p")), List(i(2), R)), Parser.parse(List(L, TFST(), v("p"), R, i(2), R)))

  @Test def malformedListThrows(): Unit =
    fails("No tokens: RParen needed.", L, TPLUS(), i(1), i(2))

  @Test def ifConsFstSnd(): Unit =
    assertEquals(EIf(ETrue(), ECons(EInt(1), ENil()), ESnd(EFalse())),
      Parser(List(L, TIF(), TTRUE(), L, TCONS(), i(1), TNIL(), R, L, TSND(), TFALSE(), R, R)))

  @Test def matchForm(): Unit =
    assertEquals(EMatch(EName("l"), EInt(0), "h", "t", EName("h")),
      Parser(List(L, TMATCH(), v("l"), i(0), L, v("h"), v("t"), R, v("h"), R)))

  @Test def recordMakeAndField(): Unit =
    assertEquals(ERfd(ERmk(List(BVal("a", EInt(1)), BLval("b", EInt(2)))), "b"),
      Parser(List(L, TRFD(), L, TRMK(), L, TVAL(), v("a"), i(1), R, L, TLAZYVAL(), v("b"), i(2), R, R, v("b"), R)))

  @Test def operators(): Unit = {
    // Pairs each binary operator token with the constructor it must build, so (op 1 x) must equal
    // mk(EInt(1), EName("x")).
    val ops = List[(Token, (Expr, Expr) => Expr)]((TPLUS(), EPlus), (TMINUS(), EMinus), (TMULT(), EMult),
      (TEQ(), EEq), (TLT(), ELt), (TGT(), EGt))
    for ((t, mk) <- ops) assertEquals(mk(EInt(1), EName("x")), Parser(List(L, t, i(1), v("x"), R)))
  }

  @Test def throwAndTryCatch(): Unit =
    assertEquals(ETrycatch(EThrow(EInt(1)), "e", EName("e")),
      Parser(List(L, TTRYCATCH(), L, TTHROW(), i(1), R, L, v("e"), R, v("e"), R)))

  /**
   * Messages are compared exactly, so rewording any Parser message breaks these checks.
   */
  @Test def errorPaths(): Unit = {
    // Two top-level expressions leave a token unread, while an empty list reports that tokens ran
    // out.
    fails("Remaining tokens exist!", i(1), i(2))
    fails("Tokens exhausted!")
    // A by-name token is rejected outside a def parameter list, even as a whole program.
    fails("Call by Name arguement only inside of def", TNNAME("x"))
    fails("These tokens should be inside a parenthesis!", TPLUS())
    fails("Token is not RParen.", L, TFST(), v("p"), v("q"), R)
    fails("Illegal form of field access!", L, TRFD(), v("r"), i(1), R)
    fails("Illegal form of Try-Catch Expression! (2)", L, TTRYCATCH(), i(1), v("e"), v("e"), R)
    fails("Illegal form of bindings. (1)", L, TLET(), v("x"), v("x"), R)
    fails("Illegal form of bindings. (2)", L, TLET(), L, L, TVAL(), i(1), i(1), R, R, v("x"), R)
    fails("Illegal form of def arguments. (2)", L, TRMK(), L, TDEF(), v("f"), L, i(1), R, i(1), R, R)
    fails("Illegal form of match-list parameters. (1)", L, TMATCH(), v("l"), i(0), v("h"), v("h"), R)
    fails("Illegal form of match-list parameters. (3)", L, TMATCH(), v("l"), i(0), L, v("h"), R, v("h"), R)
  }
}
