/*
 * Recursive-descent parsing of a flat token list into an Expr tree. Each parse function returns
 * its result paired with the tokens it did not use, and the caller passes that remainder to the
 * next call, so tokens are consumed strictly left to right. parse handles single-token atoms and
 * sends a left paren to parse_inside_paren, which picks the form by its first keyword, parses the
 * operands through parse and usually finishes with consume_rparen. The helpers for argument,
 * parameter and binding lists each read up to and including their closing paren. Malformed input
 * raises ParserException.
 */
package pp201802.proj.Parser
import pp201802.proj.Lexer._
import pp201802.proj.Data.DataBundle._
/**
 * The message is kept only in msg, because the Exception superclass is constructed without one.
 */
class ParserException(val msg: String) extends Exception

/* Consumes List[Token] and Produces Expr.ast
 * while throwing ParserException whenever the given List[Token] is
 * not in an appropriate form */  
object Parser {
  
  /**
   * A whole parse must use every token. For example, TINT(1) TINT(2) parses to EInt(1) with
   * TINT(2) left over, so it throws.
   */
  def apply(tokens: List[Token]): Expr = {
    val res = parse(tokens)
    res._2 match {
      case Nil => res._1 
      case _   => throw new ParserException("Remaining tokens exist!")
    }
  }
  
  /**
   * A bare TNNAME is rejected here because call-by-name names are accepted only inside def
   * argument lists, in parse_args. An RPAREN or keyword cannot start an expression either.
   */
  def parse(tokens: List[Token]): (Expr,List[Token]) = {
    tokens match {
      case Nil => throw new ParserException("Tokens exhausted!")
      case tkn::tl =>
        tkn match {
          case TINT(n)   => (EInt(n),tl)
          case TTRUE()   => (ETrue(), tl)
          case TFALSE()  => (EFalse(), tl)
          case TNIL()    => (ENil(), tl)
          case TVNAME(s) => (EName(s),tl)
          case TNNAME(s) => throw new ParserException("Call by Name arguement only inside of def")
          // The LPAREN is already dropped when the rest of the list is passed on, so
          // parse_inside_paren sees the keyword first.
          case TLPAREN() => parse_inside_paren(tl)
          case _         => throw new ParserException("These tokens should be inside a parenthesis!")
        }
    }
  }
  
  /* Auxiliary Parser
   * that consumes tokens inside a PAREN
   * i.e. tokens s.t. "PAREN :: tokens_inside_paren @ [RPAREN] @ tokens_outside_paren */
  def parse_inside_paren(tokens: List[Token]): (Expr,List[Token]) = {
    tokens match {
      case Nil => throw new ParserException("Empty Parenthesis!")
      case tkn::tl =>
        tkn match {
          // Condition, then-branch and else-branch are parsed in order, each from the previous
          // remainder. The RPAREN is checked only after all three.
          case TIF() => { val (e1,tl1) = parse(tl)
                          val (e2,tl2) = parse(tl1)
                          val (e3,tlf) = parse(tl2)
                          (EIf(e1,e2,e3), consume_rparen(tlf)) }
          case TCONS()  => { val (e1,tl1) = parse(tl)
                             val (e2,tlf) = parse(tl1)
                             (ECons(e1,e2), consume_rparen(tlf)) }
          case TFST()   => { val (e1,tlf) = parse(tl)
                             (EFst(e1), consume_rparen(tlf)) }
          case TSND()   => { val (e1,tlf) = parse(tl)
                             (ESnd(e1), consume_rparen(tlf)) }
          // the argument list consumes the closing RPAREN itself
          case TAPP()   => { val (ef, tl1) = parse(tl)
                             // Arguments are read until an RPAREN, so zero arguments are allowed.
                             // For example, (app f) gives EApp(EName(f), Nil).
                             val (eargs,tlf) = parse_expr_args(tl1)
                             (EApp(ef,eargs), tlf) }
          // The bindings form their own parenthesised group, and the body and the let's RPAREN
          // follow it.
          case TLET()   => { val (b1,tl1) = parse_binds(tl)
                             val (e2,tlf) = parse(tl1)
                             (ELet(b1,e2), consume_rparen(tlf)) }
          case TMATCH() => { val (e1,tl1) = parse(tl)
                             val (e2,tl2) = parse(tl1)
                             // The parameter list must hold exactly two names.
                             val (e3,e4,tl3) = parse_params(tl2) match {
                               case (List(p1,p2),tl) => (p1,p2,tl)
                               case _ => throw new ParserException("Illegal form of match-list parameters. (3)")
                             }
                             val (e5,tlf) = parse(tl3)
                             (EMatch(e1,e2,e3,e4,e5), consume_rparen(tlf)) }
          case TRMK()   => {
            // The record's own closing RPAREN ends the binding loop in parse_binds_aux, so there
            // is no separate bindings group and no consume_rparen.
            val (bl, tlf) = parse_binds_aux(tl)
            (ERmk(bl), tlf)
          }
          case TRFD()   => {
            val (rec,tl1)= parse(tl)
            tl1 match {
              // The field must be a single TVNAME token. Any other token or a nested expression is
              // an error.
              case TVNAME(fd)::tlf =>  (ERfd(rec,fd), consume_rparen(tlf))
              case _          => throw new ParserException("Illegal form of field access!")
            }
          }
          case TPLUS()   => { val (e1,tl1) = parse(tl)
                              val (e2,tlf) = parse(tl1)
                            (EPlus(e1,e2), consume_rparen(tlf))}
          case TMINUS()  => { val (e1,tl1) = parse(tl)
                              val (e2,tlf) = parse(tl1)
                            (EMinus(e1,e2), consume_rparen(tlf))}
          case TMULT()   => { val (e1,tl1) = parse(tl)
                              val (e2,tlf) = parse(tl1)
                            (EMult(e1,e2), consume_rparen(tlf))}
          case TEQ()     => { val (e1,tl1) = parse(tl)
                              val (e2,tlf) = parse(tl1)
                            (EEq(e1,e2), consume_rparen(tlf))}
          case TLT()     => { val (e1,tl1) = parse(tl)
                              val (e2,tlf) = parse(tl1)
                            (ELt(e1,e2), consume_rparen(tlf))}
          case TGT()     => { val (e1,tl1) = parse(tl)
                              val (e2,tlf) = parse(tl1)
                            (EGt(e1,e2), consume_rparen(tlf))}
          case TTHROW()  => { val (e,tlf) = parse(tl)
                             (EThrow(e), consume_rparen(tlf))}
          case TTRYCATCH() => { 
            val (e1, tl1) = parse(tl)
            tl1 match {
              // The catch variable must appear exactly as LPAREN, TVNAME, RPAREN before the
              // handler expression.
              case TLPAREN() :: TVNAME(v) :: TRPAREN() :: tl2 => {
                val (e2, tlf) = parse(tl2)
                (ETrycatch(e1, v, e2), consume_rparen(tlf))
              }
              case _ => throw new ParserException("Illegal form of Try-Catch Expression! (2)")
            }
          }
          // The message includes the whole token list, starting at the unrecognised keyword.
          case _       => throw new ParserException(tokens +" Illegal form Expression in Parenthesises") 
        }
    }
  }
  
  def parse_expr_args(tokens: List[Token]): (List[Expr],List[Token]) = {
    def loop(acc: List[Expr], ts: List[Token]): (List[Expr],List[Token]) =
      ts match {
        case TRPAREN()::tl => (acc,tl)
        case _             => { val (e1,tl) = parse(ts)
                                // Appending with ::: keeps the arguments in source order.
                                loop(acc:::List(e1),tl) }
      }  
    loop(Nil,tokens)
  }
  
  /**
   * Any number of names, including none, is accepted here. Only the match case limits the list to
   * two.
   */
  def parse_params(tokens: List[Token]): (List[String],List[Token]) = {
    def loop(acc: List[String], ts: List[Token]): (List[String],List[Token]) =
      ts match {
        case TRPAREN()::tl  => (acc,tl)
        case TVNAME(s)::tl  => loop(acc:::List(s),tl)
        // Any token other than a TVNAME or the closing RPAREN, such as a TNNAME or a nested paren,
        // fails here.
        case _              => throw new ParserException("Illegal form of match-list parameters. (2)")
      }
    tokens match {
      case TLPAREN()::tl => loop(Nil, tl)
      case _             => throw new ParserException("Illegal form of match-list parameters. (1)")
    }
  }
  
  def parse_args(tokens: List[Token]): (List[Arg],List[Token]) = {
    def loop(acc: List[Arg],ts: List[Token]): (List[Arg],List[Token]) = {
      ts match {
        case TRPAREN()::tl  => (acc,tl)
        case TVNAME(s)::tl  => loop(acc:::List(AVname(s)), tl)
        // A call-by-name parameter must be a lone TNNAME in its own parens. For example, LPAREN
        // VNAME(x) LPAREN NNAME(y) RPAREN RPAREN gives [AVname(x), ANname(y)].
        case TLPAREN()::TNNAME(s)::TRPAREN()::tl => loop(acc:::List(ANname(s)), tl)
                // ^^^^^^ Call by Name decl
        case _              => throw new ParserException("Illegal form of def arguments. (2)")
      }
    }
    tokens match {
      case TLPAREN()::tl  => {
        loop(Nil,tl)
      }
      case _           => throw new ParserException("Illegal form of def arguments. (1)")
    }
  }
  
  /**
   * The caller must already have consumed the list's opening LPAREN. Each binding is its own paren
   * group, and the loop stops when it consumes the list's RPAREN.
   */
  def parse_binds_aux(tokens: List[Token]): (List[Bind],List[Token]) = {
    def parse_bind(ts: List[Token]): (Bind,List[Token]) = {
      ts match {
        case TLPAREN()::TVAL()::TVNAME(s)::tl => {
                      val (eb,tlf) = parse(tl)
                      (BVal(s,eb), consume_rparen(tlf)) }
        // A def is followed by its argument list and then its body expression.
        case TLPAREN()::TDEF()::TVNAME(f)::tl => {
                      val (al,tl1) = parse_args(tl)
                      val (eb,tlf) = parse(tl1)
                      (BDef(f,al,eb), consume_rparen(tlf)) }
        // A lazy val has the same shape as val but builds BLval.
        case TLPAREN()::TLAZYVAL()::TVNAME(x)::tl => {
                      val (eb,tlf) = parse(tl)
                      (BLval(x,eb), consume_rparen(tlf)) }
        // The offending tokens are printed to standard output before the exception is raised.
        case _                          => { println(ts)
                      throw new ParserException("Illegal form of bindings. (2)")}
      }
    }
    def loop(acc: List[Bind],ts: List[Token]): (List[Bind],List[Token]) =
      ts match {
        case TRPAREN()::tl => (acc,tl)
        case _             => { val (b1,tl) = parse_bind(ts)
                                loop(acc:::List(b1),tl) }
      }
    loop(Nil,tokens)
  }
  
  /**
   * This requires the opening LPAREN of the binding group and is used by let.
   */
  def parse_binds(tokens: List[Token]): (List[Bind],List[Token]) = {
    tokens match {
      case TLPAREN()::tl =>  parse_binds_aux(tl)
      case _             =>  throw new ParserException("Illegal form of bindings. (1)")
    }
  }
  
  /**
   * An empty list and a wrong token raise different messages, so a missing paren at the end of
   * input can be told apart from one found in the wrong place.
   */
  def consume_rparen(tokens: List[Token]): List[Token] = {
    tokens match {
      case Nil     => throw new ParserException("No tokens: RParen needed.")
      case tkn::tl =>
        tkn match {
          case TRPAREN() => tl
          case _         => throw new ParserException("Token is not RParen.")
        }
    }
  }
}
