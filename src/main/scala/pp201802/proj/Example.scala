package pp201802.proj
import pp201802.proj.Lexer._

/* Parses (let ((val x 1) (def f (a (b)) (+ a b))) (app f x 2)), then "(+ 1 2" with no ")" */
object Example {
  def main(args: Array[String]): Unit = {
    val tokens = List(TLPAREN(), TLET(), TLPAREN(),
      TLPAREN(), TVAL(), TVNAME("x"), TINT(1), TRPAREN(),
      TLPAREN(), TDEF(), TVNAME("f"), TLPAREN(), TVNAME("a"), TLPAREN(), TNNAME("b"), TRPAREN(), TRPAREN(),
      TLPAREN(), TPLUS(), TVNAME("a"), TVNAME("b"), TRPAREN(), TRPAREN(), TRPAREN(),
      TLPAREN(), TAPP(), TVNAME("f"), TVNAME("x"), TINT(2), TRPAREN(), TRPAREN())
    println(Parser.Parser(tokens))
    try Parser.Parser(List(TLPAREN(), TPLUS(), TINT(1), TINT(2)))
    catch { case e: Parser.ParserException => println("ParserException: " + e.msg) }
  }
}
