/*
 * Defines the flat tokens that Parser reads left to right. Parentheses arrive as separate TLPAREN
 * and TRPAREN tokens, and each keyword, operator and literal is its own case class.
 */
package pp201802.proj.Lexer

/* The tokens that Parser consumes */
sealed abstract class Token
case class TINT(n: Int) extends Token
/**
 * Holds plain names, both for variables and for def parameters passed by value.
 */
case class TVNAME(s: String) extends Token
// The name of a call-by-name def parameter
case class TNNAME(s: String) extends Token
case class TTRUE() extends Token
case class TFALSE() extends Token
case class TNIL() extends Token
case class TLPAREN() extends Token
case class TRPAREN() extends Token
case class TIF() extends Token
case class TCONS() extends Token
case class TFST() extends Token
case class TSND() extends Token
case class TAPP() extends Token
case class TLET() extends Token
case class TMATCH() extends Token
case class TRMK() extends Token
case class TRFD() extends Token
case class TPLUS() extends Token
case class TMINUS() extends Token
case class TMULT() extends Token
case class TEQ() extends Token
case class TLT() extends Token
case class TGT() extends Token
case class TTHROW() extends Token
case class TTRYCATCH() extends Token
case class TVAL() extends Token
case class TDEF() extends Token
/**
 * Lazy val is a single token, so a lazy binding reads as TLPAREN, TLAZYVAL, name, expression,
 * TRPAREN.
 */
case class TLAZYVAL() extends Token
